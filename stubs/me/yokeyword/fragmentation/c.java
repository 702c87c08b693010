// Stand-in for Fragmentation (not served): the fragment type SupportActivity loads, shows and hides.
package me.yokeyword.fragmentation;

public interface c {
}
