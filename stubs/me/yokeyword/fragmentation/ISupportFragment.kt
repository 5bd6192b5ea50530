// Stand-in for the Fragmentation library (me.yokeyword.fragmentation), which no registry here serves.
package me.yokeyword.fragmentation

/** A page that a SupportActivity loads as one of its root fragments. */
interface ISupportFragment
