package app.category;

import androidx.fragment.app.FragmentManager;

/**
 * The page count is a fixed field, not derived from any list.
 */
public final class MainPagerAdapter extends androidx.fragment.app.z_2 {
    public int pageCount = 23;

    public MainPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }
}
