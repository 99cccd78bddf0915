package app.category;

import android.view.View;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.beltario.lyrical.video.status.maker.app.Activity_Play_Video;

import java.util.List;

import v3.b1;
import v3.e1_2;
import v3.g1_2;

/**
 * Only O has an effect; every other callback is intentionally empty.
 */
public final class PlayerListener implements g1_2.d_2 {

    public final Activity_Play_Video activity;

    @Override
    public final void O(int state) {
        // state 2 is buffering
        activity.progressBar.setVisibility(state == 2 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public final void T(TrackGroupArray trackGroups, q5.d_2 trackSelections) {
    }

    @Override
    public final void v(b1 playbackParameters) {

    }

    @Override
    public final void P(boolean playWhenReady, int playbackState) {
    }

    @Override
    public final void W(boolean shuffleModeEnabled) {
    }

    @Override
    public final void z(boolean loading) {
    }

    @Override
    public final void f(u5.r_2 parameters) {
    }

    @Override
    public final void Y(v3.o0_2 timeline, int reason) {
    }

    @Override
    public final void l(boolean playWhenReady, int playbackState) {

    }

    @Override
    public final void E() {
    }

    @Override
    public final void i() {
    }

    @Override
    public final void a(boolean isLoading) {
    }

    @Override
    public final void l0(boolean shuffleModeEnabled) {
    }

    @Override
    public final void b() {
    }

    @Override
    public final void k0(g1_2.e_2 oldPosition, g1_2.e_2 newPosition, int reason) {

    }

    @Override
    public final void a0(int p0, int p1) {

    }

    @Override
    public final void e() {
    }

    @Override
    public final void q() {
    }

    @Override
    public final void n(int p0) {
    }

    @Override
    public final void S(v3.r0_2 p0) {
    }

    @Override
    public final void B(g1_2.c_2 i) {

    }

    @Override
    public final void r(g1_2.a_2 p0) {

    }

    @Override
    public final void D(List p0) {

    }

    @Override
    public final void J(e1_2 p0) {

    }

    @Override
    public final void k(int p0) {

    }

    @Override
    public final void t(List p0) {

    }

    @Override
    public final void d() {

    }

    @Override
    public final void b0(Metadata p0) {

    }

    @Override
    public final void X() {

    }

    @Override
    public final void c() {

    }

    @Override
    public final void x(int p0) {

    }

    /**
     * The activity's progressBar must exist before the first state callback arrives, or O will
     * fail.
     */
    public PlayerListener(Activity_Play_Video activity) {
        this.activity = activity;

    }

}
