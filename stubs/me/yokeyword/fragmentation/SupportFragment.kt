// Stand-in for the Fragmentation library (me.yokeyword.fragmentation), which no registry here serves.
package me.yokeyword.fragmentation

import androidx.fragment.app.Fragment

open class SupportFragment : Fragment(), ISupportFragment
