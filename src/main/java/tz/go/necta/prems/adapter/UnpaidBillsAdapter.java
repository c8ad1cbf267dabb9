/*
 * Lists bills in a plain RecyclerView, one list_item_bill row per Bill, showing the control
 * number, payer phone, formatted amount, expiry date and quantity. The list is held by reference
 * and swapped wholesale by filter, which tells the adapter to redraw every row.
 */
package tz.go.necta.prems.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.List;

import tz.go.necta.prems.R;
import tz.go.necta.prems.model.Bill;
import tz.go.necta.prems.repository.BillRepository;
import tz.go.necta.prems.utils.DateUtils;

public class UnpaidBillsAdapter extends RecyclerView.Adapter<UnpaidBillsAdapter.BillsHolder> {

    /**
     * Current rows: replaced by filter and read by getItemCount and onBindViewHolder.
     */
    List<Bill> billsList;
    Context context;
    BillRepository billRepository;

    public UnpaidBillsAdapter(Context context, List<Bill> billsList) {
        this.context = context;
        this.billsList = billsList;
    }

    @Override
    public BillsHolder onCreateViewHolder(ViewGroup parent,
                                              int viewType)
    {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_bill,
                        parent, false);
        return new BillsHolder(view);
    }

    @Override
    public void onBindViewHolder(final BillsHolder holder,
                                 int position) {


        final Bill bill = billsList.get(position);

        // A bill without a control number shows the no_control_number text in a reddish colour
        // instead.
        if (bill.getControlNumber() != null) {
            holder.tvControlNumber.setText(bill.getControlNumber());
        } else {
            holder.tvControlNumber.setText(R.string.no_control_number);
            holder.tvControlNumber.setTextColor(Color.parseColor("#E57373"));
        }

        holder.tvMobile.setText(bill.getPayerPhone());

        // Groups thousands and shows at most two decimals, with none for whole amounts, e.g.
        // 12500.5 gives "Tsh 12,500.5" and 1000 gives "Tsh 1,000" in a locale that groups with
        // commas.
        final DecimalFormat formatter = new DecimalFormat("#,###.##");
        final String amount = "Tsh " + formatter.format(bill.getAmount());
        holder.tvAmount.setText(amount);

        // The expiry line is written only for a non-empty date and carries an "Exp. " prefix.
        if (!TextUtils.isEmpty(bill.getExpireDate())) {
            final String formatToReadable = DateUtils.formatToReadable(bill.getExpireDate());
            holder.tvExpireDate.setText("Exp. " + formatToReadable );
        }

        // Converted to a String so setText shows the number itself; the int overload of setText
        // would treat the value as a string resource id.
        holder.tvQuantity.setText(String.valueOf(bill.getQuantity()));
    }

    @Override
    public int getItemCount() {
        return billsList.size();
    }

    /**
     * Takes the matched list as the new data, with no copy or merge; notifyDataSetChanged rebinds
     * every row because the change is not itemised.
     */
    public void filter(List<Bill> matchedBaills) {
        billsList = matchedBaills;
        notifyDataSetChanged();
    }


    public class BillsHolder extends RecyclerView.ViewHolder {

        public TextView tvControlNumber, tvAmount, tvMobile, tvExpireDate, tvQuantity;

        public BillsHolder(View itemView) {
            super(itemView);
            tvControlNumber = itemView.findViewById(R.id.control_number);
            tvAmount = itemView.findViewById(R.id.amount);
            tvMobile = itemView.findViewById(R.id.payer_mobile);
            tvExpireDate = itemView.findViewById(R.id.expire_date);
            tvQuantity = itemView.findViewById(R.id.quantity);
        }
    }
}
