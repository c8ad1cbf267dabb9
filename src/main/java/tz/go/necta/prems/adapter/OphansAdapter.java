/*
 * Supplies Ophan names to a dropdown or autocomplete view, filters them by typed text, and turns
 * an id back into a name through getValue. The filter searches a copy of the full list taken at
 * construction and then refills the adapter's own list, which getView and getValue both read by
 * reference. Each new search starts again from the complete copy, so earlier narrowing does not
 * limit later queries.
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
import tz.go.necta.prems.model.Ophan;

public class OphansAdapter extends ArrayAdapter<Ophan> {
    /**
     * ophanes is the list passed to the super constructor and is rewritten by clear and add;
     * tempOphans stays the full set; suggestions holds the latest matches.
     */
    private List<Ophan> ophanes, tempOphans, suggestions;
    private Context context;
    private int resource, textViewResourceId;

    public OphansAdapter(Context context, int resource, int textViewResourceId, List<Ophan> ophanes) {
        super(context, resource, textViewResourceId, ophanes);
        this.context = context;
        this.resource = resource;
        this.textViewResourceId = textViewResourceId;
        this.ophanes = ophanes;
        tempOphans = new ArrayList<>(ophanes); // Make a copy
        suggestions = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.dropdown_menu_popup_item, parent, false);
        }
        Ophan ophans = ophanes.get(position);
        if (ophans != null) {
            TextView inst_name = view.findViewById(R.id.list_item);
            if (inst_name != null) {
                inst_name.setText(ophans.getName());
            }
        }
        return view;
    }
    /**
     * Scans the live list for the first entry with this id and returns its name, or an empty
     * string if none matches; after filtering, only shown entries can be found.
     */
    public String getValue(int key){
        for (Ophan ophan : ophanes){
            if (ophan.getId() == key) return ophan.getName();
        }
        return "";
    }
    @Override
    public Filter getFilter() {
        return nm_Filter;
    }


    /**
     * convertResultToString shows a chosen Ophan in the text field by its name.
     */
    Filter nm_Filter = new Filter() {
        public String convertResultToString(Object resultValue) {
            return ((Ophan) resultValue).getName();
        }

        // Case-insensitive containment on the full copy: "AB" becomes "ab" and keeps every name
        // containing it. A null constraint returns empty results with count 0.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            if (constraint != null) {
                suggestions = new ArrayList<>();

                for (Ophan ophan : tempOphans) {
                    if (ophan.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(ophan);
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

        // Only a non-empty result replaces the displayed entries; with count 0 the current list is
        // kept unchanged.
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<Ophan> filterList = (ArrayList<Ophan>) results.values;

            if (results != null && results.count > 0) {
                clear();
                for (Ophan ophan : filterList) {
                    add(ophan);
                    notifyDataSetChanged();

                }
            }
        }
    };
}
