/*
 * Supplies District names to a dropdown or autocomplete view and narrows them by typed text.
 * performFiltering searches a private copy of the full list taken at construction, and
 * publishResults refills the adapter's own list, which getView reads by position, with the
 * matches. Because every search runs on that copy, widening the typed text again brings back
 * districts an earlier filter removed.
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
import tz.go.necta.prems.model.District;

public class DistrictsAdapter extends ArrayAdapter<District> {
    /**
     * districts is the list handed to the super constructor, so clear and add change it;
     * tempDistricts is the full set the filter searches; suggestions holds the latest matches.
     */
    private List<District> districts, tempDistricts, suggestions;
    private Context context;
    private int resource, textViewResourceId;

    public DistrictsAdapter(Context context, int resource, int textViewResourceId, List<District> districts) {
        super(context, resource, textViewResourceId, districts);
        this.context = context;
        this.resource = resource;
        this.textViewResourceId = textViewResourceId;
        this.districts = districts;
        tempDistricts = new ArrayList<>(districts); // Make a copy
        suggestions = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.dropdown_menu_popup_item, parent, false);
        }
        District district = districts.get(position);
        if (district != null) {
            TextView inst_name = view.findViewById(R.id.list_item);
            if (inst_name != null) {
                inst_name.setText(district.getName());
            }
        }
        return view;
    }
    @Override
    public Filter getFilter() {
        return nm_Filter;
    }


    /**
     * convertResultToString makes a picked District appear in the text field as its name.
     */
    Filter nm_Filter = new Filter() {
        public String convertResultToString(Object resultValue) {
            return ((District) resultValue).getName();
        }

        // Case-insensitive substring match on the copy: typing "DO" becomes "do" and keeps any
        // name containing it, such as Dodoma. A null constraint yields empty results with count 0.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            if (constraint != null) {
                suggestions = new ArrayList<>();

                for (District district : tempDistricts) {
                    if (district.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(district);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        // Only a non-empty result replaces the list; with count 0 the displayed entries stay as
        // they were, so an unmatched query keeps the previous list.
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<District> filterList = (ArrayList<District>) results.values;

            if (results != null && results.count > 0) {
                clear();
                for (District district : filterList) {
                    add(district);
                    notifyDataSetChanged();

                }
            }
        }
    };
}
