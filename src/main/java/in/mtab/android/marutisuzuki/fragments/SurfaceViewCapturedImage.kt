/*
 * Declares an empty Fragment subclass with no layout or behavior.
 */
package `in`.mtab.android.marutisuzuki.fragments

import androidx.fragment.app.Fragment

class SurfaceViewCapturedImage : Fragment()
