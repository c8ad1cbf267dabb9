/*
 * Backs a school autocomplete field. The list passed in is both ArrayAdapter's storage and the
 * list getView reads by position, while a copy made at construction keeps every school. Each
 * search filters that copy on the filter's worker thread, then publishResults empties and refills
 * the shared list on the UI thread, so the caller's list changes in place.
 */
package tz.go.necta.prems.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tz.go.necta.prems.R;
import tz.go.necta.prems.model.School;

/**
 * Drop-down adapter for an autocomplete field. Each row shows the school number and name, and
 * matches them by case-insensitive substring.
 */
public class SchoolsAdapter extends ArrayAdapter<School> {
    private List<School> schools, tempSchools, suggestions;
    private Context context;
    private int resource, textViewResourceId;

    public SchoolsAdapter(Context context, int resource, int textViewResourceId, List<School> schools) {
        // ArrayAdapter keeps this same list, so schools always holds the entries currently shown.
        super(context, resource, textViewResourceId, schools);
        this.context = context;
        this.resource = resource;
        this.textViewResourceId = textViewResourceId;
        this.schools = schools;
        // Every search runs against this copy of all the schools.
        tempSchools = new ArrayList<>(schools); // Make a copy
        suggestions = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Rows always use dropdown_menu_popup_item and its list_item view.
            view = inflater.inflate(R.layout.dropdown_menu_popup_item, parent, false);
        }
        School school = schools.get(position);
        if (school != null) {
            TextView inst_name = view.findViewById(R.id.list_item);
            if (inst_name != null) {
                inst_name.setText(numberAndName(school));
            }
        }
        return view;
    }

    @Override
    public Filter getFilter() {
        return nm_Filter;
    }

    /**
     * The row text, the search text and the text put into the field all come from here. For
     * example, number 12 and name "Azimio" give "12 Azimio", so a user can type the number, the
     * name or both.
     */
    private static String numberAndName(School school) {
        return school.getNumber() + " " + school.getName();
    }

    Filter nm_Filter = new Filter() {
        // A picked school goes into the field as the same text its row shows.
        public String convertResultToString(Object resultValue) {
            return numberAndName((School) resultValue);
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            if (constraint != null) {
                // A new list each run leaves the list given to an earlier publishResults
                // unchanged.
                suggestions = new ArrayList<>();

                for (School school : tempSchools) {
                    // For example, "azi" and "12 a" both match "12 Azimio".
                    if (numberAndName(school).toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(school);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                // A null constraint gives a count of 0, so the shown list is kept.
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<School> filterList = (ArrayList<School>) results.values;

            // When there are no matches the previous list stays on screen.
            if (results != null && results.count > 0) {
                // clear and add act on the shared schools list, so getView's positions line up
                // with the matches.
                clear();
                for (School school : filterList) {
                    add(school);
                    notifyDataSetChanged();
                }
            }
        }
    };
}
