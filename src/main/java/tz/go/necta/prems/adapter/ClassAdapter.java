package tz.go.necta.prems.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.List;

import tz.go.necta.prems.R;
import tz.go.necta.prems.model.Class;

/**
 * Lists forms by name, for the form spinners and the form drop-down of a bill. The layout must
 * hold a TextView with the id list_item.
 */
public class ClassAdapter extends ArrayAdapter<Class> {
    private List<Class> classes;
    private Context context;
    private int resource;

    public ClassAdapter(Context context, int resource, List<Class> classes) {
        super(context, resource, classes);
        this.context = context;
        this.resource = resource;
        this.classes = classes;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindName(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindName(position, convertView, parent);
    }

    private View bindName(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(resource, parent, false);
        }
        TextView name = view.findViewById(R.id.list_item);
        name.setText(classes.get(position).getName());
        return view;
    }

    @Override
    public Filter getFilter() {
        return formsFilter;
    }

    /**
     * The forms are a fixed list, so every form is always offered. Callers index the list they
     * passed in with the picked position, which therefore must not shrink. A picked form is
     * written into the field as its name.
     */
    Filter formsFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return ((Class) resultValue).getName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            filterResults.values = classes;
            filterResults.count = classes.size();
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            notifyDataSetChanged();
        }
    };
}
