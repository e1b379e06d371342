/*
 * Shows reward cards in a RecyclerView, each with an amount under a ScratchView overlay. The
 * overlay is visible only for cards whose status is "1". Once at least 20% of it is scratched, the
 * card's ids and amount are copied into adapter fields, the overlay is hidden, a toast shows the
 * amount, and submitReveal posts the values to the API service. The request runs on the io
 * scheduler, and its result returns on the main thread, where only an error flag or a failure
 * shows a toast.
 */
package app.bellezo.heyshoppiee.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.bellezo.heyshoppiee.R;
import app.bellezo.heyshoppiee.Utilities.ApiResponse;
import app.bellezo.heyshoppiee.Utilities.AppUtils;
import app.bellezo.heyshoppiee.models.WalletResponse;

import com.anupkumarpanwar.scratchview.ScratchView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ScratchRewardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<WalletResponse.CardItem> rewards;
    /**
     * Starts as the constructor's status but is overwritten with each card's own status during
     * binding, so it holds the last bound card's value.
     */
    String revealStatus;
    /**
     * These four fields are filled only in the reveal listener, just before submitReveal, and all
     * rows share them.
     */
    String revealId;
    String transactionId;
    String amount;
    String userId;

    public ScratchRewardAdapter(Context context, List<WalletResponse.CardItem> rewards, String status) {
        this.context = context;
        this.rewards = rewards;
        this.revealStatus = status;
    }

    @Override
    public int getItemCount() {
        return rewards.size();
    }

    public static class ScratchRewardHolder extends RecyclerView.ViewHolder {
        TextView amountText;
        ScratchView scratchView;

        ScratchRewardHolder(View itemView) {
            super(itemView);
            // The card, coin image and won text are looked up here but kept only as locals.
            CardView card = itemView.findViewById(R.id.card);
            ImageView coinImage = itemView.findViewById(R.id.img_giftcoin);
            amountText = itemView.findViewById(R.id.text_amnt);
            TextView wonText = itemView.findViewById(R.id.text_won);
            scratchView = itemView.findViewById(R.id.scratch_card);
        }
    }

    /**
     * Sends one reveal request for a card. The Disposable from onSubscribe is not kept, so nothing
     * here cancels the request once it starts.
     */
    private void submitReveal(String userId, String revealId, String amount, String tranId) {
        // A fixed token sent with every scratch request.
        String token = "ZytFV0NMRWcwTTNkTk42OUwrdTEzdz09";
        Observer<ApiResponse> observer = new Observer<ApiResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ApiResponse response) {
                // Only a response flagged as an error shows its message; a normal response is
                // silent.
                if (response.getError()) {
                    Toast.makeText(context, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
            }
        };

        // subscribeOn moves the network call off the main thread, and observeOn brings the
        // callbacks back to it, which Toast needs.
        AppUtils.getApiService()
                .scratchCard(token, userId, revealId, amount, tranId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ScratchRewardHolder holder1 = (ScratchRewardHolder) holder;
        final WalletResponse.CardItem reward = rewards.get(position);
        holder1.amountText.setText(reward.getAmount());
        Log.i("Storefront", "Amnt=" + reward.getAmount());
        revealStatus = reward.getStatus();
        

        Log.d("Reveal Percentage", "onRevealPercentChangedListenerSts:" + revealStatus);

        // Status "1" shows the overlay; any other value hides it, so the amount is visible at
        // once.
        holder1.scratchView.setVisibility(revealStatus.equals("1") ? View.VISIBLE : View.INVISIBLE);


        holder1.scratchView.setRevealListener(new ScratchView.IRevealListener() {
    

            @Override
            public void onRevealPercentChangedListener(ScratchView scratchView, float visiblePercent) {
                // visiblePercent is a fraction of the surface, so 0.25 passes this check and 0.15
                // does not.
                if (visiblePercent >= 0.20) {
                    revealId = reward.getId();
                    userId = reward.getUserId();
                    transactionId = reward.getTransactionId();
                    amount = reward.getAmount();

                    // Hiding the overlay shows the whole amount without the rest of it having to
                    // be scratched.
                    holder1.scratchView.setVisibility(View.INVISIBLE);

                    Log.d("Reveal Percentage", "onRevealId:" + reward.getId());
                    Log.d("Reveal Percentage", "onRevealTransactionId:" + reward.getTransactionId());
                    Log.d("Reveal Percentage", "onRevealAmount:" + reward.getAmount());
                    Log.d("Reveal Percentage", "onReveaUserlId:" + reward.getUserId());

                    Toast.makeText(context, reward.getAmount(), Toast.LENGTH_SHORT).show();
                    Log.d("Reveal Percentage", "onRevealPercentChangedListener: " + String.valueOf(visiblePercent));

                    // Arguments go in the order userId, revealId, amount, transactionId, matching
                    // submitReveal's parameters.
                    submitReveal(userId, revealId, amount, transactionId);
                }
            }

            @Override
            public void onRevealed(ScratchView scratchView) {
            }
        });
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.content_surprase_reward, parent, false);
        return new ScratchRewardHolder(v);
    }
}
