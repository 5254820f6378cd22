/*
 * Stand-in for androidx.databinding.DataBindingComponent, which the data-binding code generator writes
 * into an app; this build has no generator. The app binds no adapters through it: an empty interface.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
