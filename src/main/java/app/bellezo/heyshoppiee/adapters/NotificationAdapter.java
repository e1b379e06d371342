/*
 * Binds notification records into RecyclerView rows showing a transaction id, a relative time such
 * as "5 minutes ago", and a points-credited message built from the shop name and point value.
 * onCreateViewHolder always makes a NotificationHolder, and onBindViewHolder casts back to it.
 * Each text is then set from the record or cleared to an empty string, so recycled rows keep no
 * old content.
 */
package app.bellezo.heyshoppiee.adapters;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bellezo.heyshoppiee.R;
import app.bellezo.heyshoppiee.models.NotificationResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    List<NotificationResponse.Notification> notifications;

    public static class NotificationHolder extends RecyclerView.ViewHolder {
        TextView transText;
        TextView notificationText;
        TextView dateText;

        NotificationHolder(View itemView) {
            super(itemView);
            transText=itemView.findViewById(R.id.Tv_trans);
            notificationText=itemView.findViewById(R.id.Tv_notificationn);
            dateText=itemView.findViewById(R.id.Tv_date);
        }
    }
    /**
     * The context argument is accepted but not stored.
     */
    public NotificationAdapter(List<NotificationResponse.Notification> notifications, Context context){

        this.notifications=notifications;
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        NotificationHolder holder1 = (NotificationHolder)holder;
        final NotificationResponse.Notification notification= notifications.get(position);

        String inputDateString = notification.getDate();
        // Parsing uses the device's default time zone. A string that does not match this pattern
        // is logged and leaves date null, so the row shows no time.
        SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date date = null;
        try {
            if (inputDateString != null)
                date = inputDateFormat.parse(inputDateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date != null) {
            // The span is measured from the parsed time to now, with one minute as the smallest
            // unit shown.
            String ago= (String) DateUtils.getRelativeTimeSpanString(date.getTime(),Calendar.getInstance().getTimeInMillis(),DateUtils.MINUTE_IN_MILLIS);
            holder1.dateText.setText(ago);
        } else {
            holder1.dateText.setText("");
        }

        String transactionId = notification.getTransactionId();
        if(transactionId!=null){
            holder1.transText.setText(transactionId);

        } else {
            holder1.transText.setText("");
        }


        String shopName= notification.getName();
        String point= notification.getUserPoint();


        // The message is built only when both the shop name and the point value are non-empty; if
        // either is empty, the text is cleared.
        if(!shopName.isEmpty() && !point.isEmpty() ){
            String notificationmsg="Dear Customer\n" +
                    "Your Storefront account has been Credited with "+ point  +" Point against the Purchase From"+shopName;
            holder1.notificationText.setText(notificationmsg);
        } else {
            holder1.notificationText.setText("");
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notification, parent, false);
        return new NotificationHolder(v);
    }
}
