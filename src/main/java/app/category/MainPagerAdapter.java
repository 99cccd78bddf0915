/*
 * Supplies the pages of a fragment pager: getItem turns each position into a new category
 * fragment, and getCount reports pageCount. Positions 0 to 21 each map to a different numbered
 * fragment, and every other position falls to CategoryFragment6.
 */
package app.category;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The page count is a fixed field, not derived from any list.
 * Page i shows the feed of tab i of Activity_Category (same order as its tabs).
 */
public final class MainPagerAdapter extends FragmentPagerAdapter {
    /**
     * With 23 pages, position 22 is the only one that reaches the default branch; raising this
     * value without new cases would show CategoryFragment6 on each added page.
     */
    public int pageCount = 23;

    public MainPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /**
     * FragmentPagerAdapter calls getItem only when no fragment for that position is already in the
     * manager, so a new instance is not built on every swipe.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new CategoryFragment8();
            case 1:
                return new CategoryFragment3();
            case 2:
                return new CategoryFragment7();
            case 3:
                return new CategoryFragment23();
            case 4:
                return new CategoryFragment12();
            case 5:
                return new CategoryFragment18();
            case 6:
                return new CategoryFragment13();
            case 7:
                return new CategoryFragment11();
            case 8:
                return new CategoryFragment20();
            case 9:
                return new CategoryFragment19();
            case 10:
                return new CategoryFragment9();
            case 11:
                return new CategoryFragment15();
            case 12:
                return new CategoryFragment17();
            case 13:
                return new CategoryFragment4();
            case 14:
                return new CategoryFragment14();
            case 15:
                return new CategoryFragment5();
            case 16:
                return new CategoryFragment21();
            case 17:
                return new CategoryFragment10();
            case 18:
                return new CategoryFragment();
            case 19:
                return new CategoryFragment16();
            case 20:
                return new CategoryFragment2();
            case 21:
                return new CategoryFragment22();
            default:
                return new CategoryFragment6();
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
