package app.category;

import android.view.View;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.beltario.lyrical.video.status.maker.app.Activity_Share_Video;

import java.util.List;

import v3.b1;
import v3.e1_2;
import v3.g1_2;

/**
 * Every callback except O is an empty override. Only O touches the activity, so all other player
 * events leave the share screen unchanged.
 */
public final class ShareVideoPlayerListener implements g1_2.d_2 {
    public final Activity_Share_Video activity;

    @Override
    public final void D(List list) {
    }

    @Override
    public final void E() {
    }

    @Override
    public final void J(e1_2 value) {
    }

    @Override
    public final void S(v3.r0_2 value) {
    }

    @Override
    public final void T(TrackGroupArray trackGroupArray, q5.d_2 selection) {
    }

    @Override
    public final void W(boolean flag) {
    }

    @Override
    public final void X() {
    }

    @Override
    public final void Y(v3.o0_2 item, int value) {
    }

    @Override
    public final void a(boolean flag) {
    }

    @Override
    public final void a0(int first, int second) {
    }

    @Override
    public final void b() {
    }

    @Override
    public final void b0(Metadata metadata) {
    }

    @Override
    public final void c() {
    }

    @Override
    public final void d() {
    }

    @Override
    public final void e() {
    }

    @Override
    public final void f(u5.r_2 value) {
    }

    @Override
    public final void i() {
    }

    @Override
    public final void k(int value) {
    }

    @Override
    public final void k0(g1_2.e_2 oldValue, g1_2.e_2 newValue, int reason) {
    }

    @Override
    public final void l(boolean flag, int value) {
    }

    @Override
    public final void l0(boolean flag) {
    }

    @Override
    public final void B(g1_2.c_2 value) {
    }

    @Override
    public final void n(int value) {
    }

    @Override
    public final void P(boolean flag, int value) {
    }

    @Override
    public final void q() {
    }

    @Override
    public final void r(g1_2.a_2 value) {
    }

    @Override
    public final void t(List list) {
    }

    @Override
    public final void v(b1 value) {
    }

    @Override
    public final void x(int value) {
    }

    @Override
    public final void z(boolean flag) {
    }

    // Show the progress bar only while the player state is 2
    @Override
    public final void O(int state) {
        // INVISIBLE rather than GONE keeps the bar's space in the layout, so the screen does not
        // shift as it toggles.
        activity.progressBar.setVisibility(state == 2 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Keeps the activity for as long as the listener exists.
     */
    public ShareVideoPlayerListener(Activity_Share_Video activity_Share_Video) {
        activity = activity_Share_Video;
    }


}
