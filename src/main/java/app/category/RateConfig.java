package app.category;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.beltario.lyrical.video.status.maker.app.R;

/**
 * The rate-the-app dialog: five stars (RatingStarListener), rate (RateClickListener), later
 * (LaterClickListener) and close (CloseClickListener). rating holds the stars last chosen.
 */
public final class RateConfig {
    // Set by RatingStarListener (1 to 5), read by RateClickListener
    public static int rating;

    public static void showRateDialog(Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rate_app);
        ImageButton[] starButtons = new ImageButton[]{
                dialog.findViewById(R.id.img_rate_app_star_1),
                dialog.findViewById(R.id.img_rate_app_star_2),
                dialog.findViewById(R.id.img_rate_app_star_3),
                dialog.findViewById(R.id.img_rate_app_star_4),
                dialog.findViewById(R.id.img_rate_app_star_5)};
        AppCompatButton rateButton = dialog.findViewById(R.id.btn_rate_app_rate);
        LinearLayout feedbackLayout = dialog.findViewById(R.id.lin_rate_app_feedback);

        // Rate stays disabled until a star is tapped; the feedback section shows for 1 to 3 stars.
        rateButton.setEnabled(false);
        feedbackLayout.setVisibility(View.GONE);
        RatingStarListener starListener = new RatingStarListener(starButtons, rateButton, "Rate Now", feedbackLayout);
        for (ImageButton starButton : starButtons) {
            starButton.setOnClickListener(starListener);
        }
        rateButton.setOnClickListener(new RateClickListener(activity, "Thanks for the feedback", dialog));
        dialog.findViewById(R.id.btn_rate_app_later).setOnClickListener(new LaterClickListener(activity, dialog));
        dialog.findViewById(R.id.img_rate_app_close).setOnClickListener(new CloseClickListener(dialog));
        dialog.show();
    }
}
