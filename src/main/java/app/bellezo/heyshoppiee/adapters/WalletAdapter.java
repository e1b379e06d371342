/*
 * Binds wallet transaction details to rows of the item_wallet layout, writing amount, date, sender
 * name and phone number. Each field is set only when its source value is non-null. The amount line
 * also needs a status of "0" or "1". The list is held as given rather than copied.
 */
package app.bellezo.heyshoppiee.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.bellezo.heyshoppiee.R;
import app.bellezo.heyshoppiee.models.WalletResponse;

import java.util.List;

public class WalletAdapter extends RecyclerView.Adapter<WalletAdapter.WalletViewHolder> {

    /**
     * Held as passed in. It must be non-null because getItemCount calls size on it.
     */
    List<WalletResponse.TransactionDetail> items = null;


    public WalletAdapter(List<WalletResponse.TransactionDetail> items,Context context) {
        this.items = items;
    }

        @Override
        public int getItemCount () {
            return items.size();
        }

        @Override
        public void onBindViewHolder (@NonNull WalletViewHolder holder,int position){
            WalletResponse.TransactionDetail item = items.get(position);
            // The amount text needs both points and status. Matching ignores case, so status "0"
            // with points "100" gives "RS 100 Received" and status "1" gives "RS 100 Transferred".
            // Any other status writes nothing.
            if(item.getPoints()!=null) {
                if(item.getStatus()!=null) {
                    if(item.getStatus().equalsIgnoreCase("0")) {
                        holder.amount.setText("RS " + item.getPoints() + " Received");
                    } else if (item.getStatus().equalsIgnoreCase("1")) {
                        holder.amount.setText("RS " + item.getPoints() + " Transferred");
                    }
                }
            }
            // Each remaining field is written only when present, so a null value leaves whatever
            // text the view already holds.
            if(item.getDate()!=null ) {
                holder.date.setText(item.getDate());
            }
            if(item.getSenderName()!=null ) {
                holder.name.setText(item.getSenderName());
            }
            if(item.getSenderNumber()!=null ) {
                holder.phoneText.setText(item.getSenderNumber());
            }
        }

        @NonNull
        @Override
        public WalletViewHolder onCreateViewHolder (@NonNull ViewGroup parent,int viewType){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallet, parent, false);
            return new WalletViewHolder(view);
        }

        public static class WalletViewHolder extends RecyclerView.ViewHolder {
            TextView amount,date,name,phoneText;
            WalletViewHolder(@NonNull View itemView) {
                super(itemView);
                amount = itemView.findViewById(R.id.amount);
                date = itemView.findViewById(R.id.date);
                name = itemView.findViewById(R.id.name);
                phoneText = itemView.findViewById(R.id.txt_phn);

            }
        }
    }
