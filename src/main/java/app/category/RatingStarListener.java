/*
 * Handles a tap on any star in a row of star buttons. It lights every star up to and including the
 * tapped one and dims the rest, enables the rate button with the given text, stores the rating in
 * RateConfig.rating, and shows the feedback section only for one to three stars.
 */
package app.category;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.beltario.lyrical.video.status.maker.app.R;

public final class RatingStarListener implements View.OnClickListener {
    public final ImageButton[] starButtons;
    public final AppCompatButton rateButton;
    public final String rateText;
    public final LinearLayout feedbackLayout;

    public RatingStarListener(ImageButton[] buttons, AppCompatButton button, String text, LinearLayout layout) {
        this.starButtons = buttons;
        this.rateButton = button;
        this.rateText = text;
        this.feedbackLayout = layout;
    }

    @Override
    public final void onClick(View v) {
        int selectedIndex = -1;
        // Matches by view id; a view whose id matches none of the stars leaves selectedIndex at
        // -1, and no star image changes.
        for (int i = 0; i < this.starButtons.length; i++) {
            if (this.starButtons[i].getId() == v.getId()) {
                selectedIndex = i;
                break;
            }
        }

        if (selectedIndex != -1) {
            for (int i = 0; i <= selectedIndex; i++) {
                this.starButtons[i].setImageResource(R.drawable.ic_rate_app_star_active);
            }
            for (int i = selectedIndex + 1; i < this.starButtons.length; i++) {
                this.starButtons[i].setImageResource(R.drawable.ic_rate_app_star_deactive);
            }
        }

        this.rateButton.setEnabled(true);
        this.rateButton.setText(this.rateText);
        // The rating is the one-based star position, e.g. the third star gives 3; an unmatched
        // view gives 0, which hides the feedback section.
        RateConfig.rating = selectedIndex + 1;
        int i = RateConfig.rating;
        // Ratings of one to three stars show the feedback section
        if (i != 1 && i != 2 && i != 3) {
            this.feedbackLayout.setVisibility(View.GONE);
        } else {
            this.feedbackLayout.setVisibility(View.VISIBLE);
        }

    }
}
