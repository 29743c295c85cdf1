package com.vallaren.liveeventbus;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int view_tree_lifecycle_owner = 2131366962;

        public static final int view_tree_view_model_store_owner = 2131366966;

        private id() {
        }
    }
}
