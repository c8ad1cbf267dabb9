// Stand-in for SectionedRecyclerViewAdapter's SectionParameters: the layout resources a section's
// rows and its header (if any) are inflated from.
package io.github.luizgrp.sectionedrecyclerviewadapter;

/**
 * Unlike the library's, these parameters carry no footer, loading, failed or empty layouts, nor
 * provided-view options.
 */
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

        private Builder() {
        }

        public Builder itemResourceId(int itemResourceId) {
            this.itemResourceId = itemResourceId;
            return this;
        }

        public Builder headerResourceId(int headerResourceId) {
            this.headerResourceId = headerResourceId;
            return this;
        }

        public SectionParameters build() {
            return new SectionParameters(this);
        }
    }
}
