/*
 * Binds a list of statement entries to rows of the item_statement layout for a RecyclerView.
 * onCreateViewHolder inflates a row, and the view holder looks up its text views once.
 * onBindViewHolder then fills those views from the entry at the given position and turns the
 * entry's timestamp string into a phrase relative to the current time. The list passed in is held,
 * not copied, so later changes to it reach the rows only after the usual adapter notify call.
 */
package app.bellezo.heyshoppiee.adapters;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.bellezo.heyshoppiee.R;
import app.bellezo.heyshoppiee.models.StatementResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class StatementAdapter extends RecyclerView.Adapter<StatementAdapter.StatementViewHolder> {

    /**
     * Shared with the caller. getItemCount calls size on it, so it must not be null once the
     * RecyclerView asks for the count.
     */
    List<StatementResponse.Statement> items = null;


    public StatementAdapter(Context context,List<StatementResponse.Statement> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull StatementViewHolder holder, int position) {
        StatementResponse.Statement item = items.get(position);
        holder.details.setText(item.getName());
        // Both amounts are shown exactly as the server strings give them, with no number
        // formatting or currency sign added.
        holder.amount.setText(item.getRedeemAmount());
        holder.closedBalance.setText(item.getActualAmount());
        holder.transLabel.setText(item.getTransactionId());

        // The pattern needs the full date, time and seconds, read in the device's default time
        // zone. A value holding only the date part throws ParseException, which is printed and
        // leaves parsedDate null.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date parsedDate = null;
        try {
            if (item.getDate() != null)
                parsedDate = simpleDateFormat.parse(item.getDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Renders the time relative to now. Minute resolution means spans under a minute are not
        // given in seconds. A missing or unreadable date leaves the field empty.
        if (parsedDate != null) {
            String date = (String) DateUtils.getRelativeTimeSpanString(parsedDate.getTime(),
                    Calendar.getInstance().getTimeInMillis(), DateUtils.MINUTE_IN_MILLIS);
            holder.date.setText(date);
        } else {
            holder.date.setText("");
        }

    }

    @NonNull
    @Override
    public StatementViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_statement, parent, false);
        return new StatementViewHolder(view);
    }

    public static class StatementViewHolder extends RecyclerView.ViewHolder {
        TextView details,amount,closedBalance,transLabel,date;

        StatementViewHolder(@NonNull View itemView) {
            super(itemView);
            ImageView image = itemView.findViewById(R.id.image);
            details = itemView.findViewById(R.id.statement_details);
            amount = itemView.findViewById(R.id.amount);
            TextView time = itemView.findViewById(R.id.time);
            date = itemView.findViewById(R.id.date);
            closedBalance = itemView.findViewById(R.id.closed_balance_amount);
            transLabel=itemView.findViewById(R.id.Tv_trans);
        }
    }
}
