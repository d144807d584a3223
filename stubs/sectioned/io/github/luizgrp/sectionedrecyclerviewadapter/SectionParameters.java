// Stand-in for SectionedRecyclerViewAdapter (io.github.luizgrp.sectionedrecyclerviewadapter), which the package
// registry here does not serve. Only the members the app calls, written from the app's calls.
package io.github.luizgrp.sectionedrecyclerviewadapter;

/** The layouts of a {@link Section}: items, and optionally a header. */
public final class SectionParameters {
    final Integer itemResourceId;
    final Integer headerResourceId;

    private SectionParameters(Builder builder) {
        itemResourceId = builder.itemResourceId;
        headerResourceId = builder.headerResourceId;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private Integer itemResourceId;
        private Integer headerResourceId;

        public Builder itemResourceId(int id) {
            itemResourceId = id;
            return this;
        }

        public Builder headerResourceId(int id) {
            headerResourceId = id;
            return this;
        }

        /**
         * Builds with no item layout; the library throws IllegalArgumentException without an item
         * layout or item view.
         */
        public SectionParameters build() {
            return new SectionParameters(this);
        }
    }
}
