/*
 * Called by the gallery click listeners after a selection changes; T is not used.
 */
package app.gallery;

public interface ChangeListener<T> {
    void onChange();
}
