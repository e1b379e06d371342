/*
 * Binds wallet transaction details to rows of the item_transactions layout, showing sender name,
 * sender number, date and a signed amount. The sign comes from the entry's status string:
 * onBindViewHolder reads the status, logs it and then picks a prefix that goes before the
 * rupeesSymbol string resource and the points value. The context given to the constructor is kept
 * so that string resource can be resolved.
 */
package app.bellezo.heyshoppiee.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.bellezo.heyshoppiee.R;
import app.bellezo.heyshoppiee.models.WalletResponse;

import java.util.List;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder> {

    List<WalletResponse.TransactionDetail> items = null;
    Context context;
    /**
     * Holds the status of whichever row was bound last. It is rewritten on every bind and read
     * only within that same call.
     */
    String status;

    public TransactionAdapter(Context context,List<WalletResponse.TransactionDetail> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TransactionViewHolder holder, int position) {
        WalletResponse.TransactionDetail item = items.get(position);
        holder.nameText.setText(item.getSenderName());
        holder.dateText.setText(item.getDate());
        holder.numberText.setText(item.getSenderNumber());

        status = item.getStatus();

        Log.i("Heyshopee", "sts=" + status);

          // Putting the constant first keeps a null status from throwing. Status "1" with points
          // "50" renders as a minus sign, the symbol and then 50. Status "0" gives a plus sign
          // instead, and any other value sets no text here.
          if ("1".equals(status))
        {
            holder.pointsText.setText("-" + context.getString(R.string.rupeesSymbol) + item.getPoints());
        }
        else if("0".equals(status))
        {
            holder.pointsText.setText("+" + context.getString(R.string.rupeesSymbol) + item.getPoints());
        }
    }



    @NonNull
    @Override
    public TransactionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transactions, parent, false);
        return new TransactionViewHolder(view);
    }

    /**
     * txt_1 to txt_4 hold, in order, the sender name, the amount, the sender number and the date.
     */
    public static class TransactionViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, numberText, pointsText, dateText;


        TransactionViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txt_1);
            pointsText = itemView.findViewById(R.id.txt_2);
            numberText = itemView.findViewById(R.id.txt_3);
            dateText = itemView.findViewById(R.id.txt_4);

        }
    }
}
