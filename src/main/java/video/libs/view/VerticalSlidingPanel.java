package video.libs.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A layout of two children: the first is the main content, the second a panel that slides up over
 * it from the bottom. Collapsed, only the panel's drag view (at the panel's top) shows below the
 * main content; expanded, the panel covers the whole layout. Dragging or tapping the drag view
 * moves the panel, animateTo moves it in code, and the listener hears where it comes to rest.
 * Slide offsets run from 0 (expanded) to 1 (collapsed); a rest in between anchors the panel there.
 */
public class VerticalSlidingPanel extends ViewGroup {

    public enum PanelState {
        EXPANDED, COLLAPSED, ANCHORED
    }

    public interface PanelSlideListener {
        void onPanelCollapsed(View panel);

        void onPanelExpanded(View panel);

        void onPanelAnchored(View panel);

        void onPanelShown(View panel);
    }

    public PanelState panelState = PanelState.COLLAPSED;
    /**
     * True while the panel rests at an anchor point between expanded and collapsed.
     */
    public boolean anchored = false;
    public float slideOffset = 1f;
    public View dragView;
    public boolean dragViewTouchEvents = false;
    public PanelSlideListener panelSlideListener;
    public ValueAnimator animator;
    public boolean shown = false;
    public boolean dragging = false;
    public boolean touchOnDragView = false;
    public boolean touchOnControl = false;
    public float downY;
    public float lastY;
    public final int touchSlop;
    /**
     * Visible height of the collapsed panel when it has no drag view.
     */
    public final int defaultCollapsedHeight;
    public int collapsedHeight;

    public VerticalSlidingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        defaultCollapsedHeight = (int) (68 * context.getResources().getDisplayMetrics().density);
        collapsedHeight = defaultCollapsedHeight;
    }

    /**
     * When enabled, the drag view's own children (buttons in the bar) still get their touches and
     * the panel only takes over once the finger moves; when disabled, every touch on the drag view
     * goes to the panel.
     */
    public void setEnableDragViewTouchEvents(boolean enabled) {
        this.dragViewTouchEvents = enabled;
    }

    public void setDragView(View dragView) {
        this.dragView = dragView;
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        this.panelSlideListener = listener;
    }

    public final View getPanel() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    public final int getSlideRange() {
        return Math.max(0, getHeight() - collapsedHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        View panel = getPanel();
        if (panel != null) {
            panel.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            collapsedHeight = dragView != null && dragView.getMeasuredHeight() > 0
                    ? dragView.getMeasuredHeight() : defaultCollapsedHeight;
        }
        if (getChildCount() > 0) {
            getChildAt(0).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height - (panel != null ? collapsedHeight : 0)), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        if (getChildCount() > 0) {
            View main = getChildAt(0);
            main.layout(0, 0, width, main.getMeasuredHeight());
        }
        View panel = getPanel();
        if (panel != null) {
            int top = (int) (slideOffset * getSlideRange());
            panel.layout(0, top, width, top + panel.getMeasuredHeight());
            if (!shown && panel.getVisibility() == VISIBLE) {
                shown = true;
                if (panelSlideListener != null) {
                    panelSlideListener.onPanelShown(panel);
                }
            }
        }
    }

    /**
     * Moves the panel to slideOffset (0 expanded, 1 collapsed) with a short animation, then
     * reports where it rests.
     */
    public void animateTo(float offset) {
        final float target = Math.max(0f, Math.min(1f, offset));
        if (animator != null) {
            animator.cancel();
        }
        if (getPanel() == null || getHeight() == 0 || slideOffset == target) {
            setSlideOffset(target);
            onPanelRest();
            return;
        }
        animator = ValueAnimator.ofFloat(slideOffset, target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setSlideOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            public boolean cancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    setSlideOffset(target);
                    onPanelRest();
                }
            }
        });
        animator.start();
    }

    public final void setSlideOffset(float offset) {
        slideOffset = Math.max(0f, Math.min(1f, offset));
        View panel = getPanel();
        if (panel != null) {
            panel.offsetTopAndBottom((int) (slideOffset * getSlideRange()) - panel.getTop());
            invalidate();
        }
    }

    public final void onPanelRest() {
        View panel = getPanel();
        if (slideOffset <= 0f) {
            panelState = PanelState.EXPANDED;
            anchored = false;
            if (panelSlideListener != null) {
                panelSlideListener.onPanelExpanded(panel);
            }
        } else if (slideOffset >= 1f) {
            panelState = PanelState.COLLAPSED;
            anchored = false;
            if (panelSlideListener != null) {
                panelSlideListener.onPanelCollapsed(panel);
            }
        } else {
            panelState = PanelState.ANCHORED;
            anchored = true;
            if (panelSlideListener != null) {
                panelSlideListener.onPanelAnchored(panel);
            }
        }
    }

    public final boolean isOnDragView(MotionEvent ev) {
        View handle = dragView != null ? dragView : getPanel();
        if (handle == null || handle.getVisibility() != VISIBLE) {
            return false;
        }
        Rect rect = new Rect();
        handle.getDrawingRect(rect);
        offsetDescendantRectToMyCoords(handle, rect);
        return rect.contains((int) ev.getX(), (int) ev.getY());
    }

    /**
     * True when a clickable view inside the drag view (a button of the bar) lies under the touch.
     */
    public final boolean isOnDragViewControl(View view, MotionEvent ev) {
        if (!(view instanceof ViewGroup)) {
            return false;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != VISIBLE) {
                continue;
            }
            Rect rect = new Rect();
            child.getDrawingRect(rect);
            offsetDescendantRectToMyCoords(child, rect);
            if (rect.contains((int) ev.getX(), (int) ev.getY())
                    && (child.isClickable() || isOnDragViewControl(child, ev))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                touchOnDragView = isOnDragView(ev);
                touchOnControl = touchOnDragView && isOnDragViewControl(dragView != null ? dragView : getPanel(), ev);
                return touchOnDragView && !dragViewTouchEvents;
            case MotionEvent.ACTION_MOVE:
                if (touchOnDragView && Math.abs(ev.getY() - downY) > touchSlop) {
                    startDrag(ev);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
                // A child of the panel took the touch: a tap on the bar itself (not on one of its
                // buttons) still toggles the panel.
                if (touchOnDragView && !dragging && !touchOnControl) {
                    animateTo(panelState == PanelState.EXPANDED ? 1f : 0f);
                }
                touchOnDragView = false;
                return false;
            default:
                return false;
        }
    }

    public final void startDrag(MotionEvent ev) {
        dragging = true;
        lastY = ev.getY();
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                touchOnDragView = isOnDragView(ev);
                return touchOnDragView;
            case MotionEvent.ACTION_MOVE:
                if (!touchOnDragView) {
                    return false;
                }
                if (!dragging && Math.abs(ev.getY() - downY) > touchSlop) {
                    startDrag(ev);
                }
                if (dragging && getSlideRange() > 0) {
                    setSlideOffset(slideOffset + (ev.getY() - lastY) / getSlideRange());
                    lastY = ev.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!touchOnDragView) {
                    return false;
                }
                if (dragging) {
                    // Settles in the direction of the drag.
                    animateTo(ev.getY() < downY ? 0f : 1f);
                } else {
                    // A tap on the drag view toggles the panel.
                    animateTo(panelState == PanelState.EXPANDED ? 1f : 0f);
                }
                dragging = false;
                touchOnDragView = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    animateTo(slideOffset < 0.5f ? 0f : 1f);
                }
                dragging = false;
                touchOnDragView = false;
                return true;
            default:
                return touchOnDragView;
        }
    }
}
