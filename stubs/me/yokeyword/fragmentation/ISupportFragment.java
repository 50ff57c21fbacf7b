// Stand-in for the Fragmentation library's ISupportFragment, which is not served: only the members this app calls.
package me.yokeyword.fragmentation;

public interface ISupportFragment {
    SupportFragmentDelegate getSupportDelegate();

    boolean onBackPressedSupport();
}
