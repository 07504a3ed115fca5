// Stand-in for the ConvenientBanner library (com.bigkoo, not on Maven Central): makes a page Holder.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
