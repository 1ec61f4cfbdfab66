package co.weldatec.realmsearchview;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int rrvEmptyLayoutId = 2130903430;
        public static final int rrvGridLayoutSpanCount = 2130903431;
        public static final int rrvHeaderColumnName = 2130903432;
        public static final int rrvIsRefreshable = 2130903433;
        public static final int rrvLayoutType = 2130903434;
        public static final int rsvClearDrawable = 2130903435;
        public static final int rsvHint = 2130903436;
        public static final int slm_grid_columnWidth = 2130903456;
        public static final int slm_grid_numColumns = 2130903457;
        public static final int slm_headerDisplay = 2130903458;
        public static final int slm_isHeader = 2130903459;
        public static final int slm_section_firstPosition = 2130903460;
        public static final int slm_section_headerMarginEnd = 2130903461;
        public static final int slm_section_headerMarginStart = 2130903462;
        public static final int slm_section_sectionManager = 2130903463;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int load_more_item_height = 2131099794;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int ic_cancel_black_18dp = 2131165342;
    }

    public static final class id {
        private id() {
        }

        public static final int Grid = 2131230723;
        public static final int LinearLayout = 2131230724;
        public static final int LinearLayoutWithHeaders = 2131230725;
        public static final int auto_fit = 2131230766;
        public static final int end = 2131230817;

        public static final int grid = 2131230840;
        public static final int inline = 2131230852;
        public static final int linear = 2131230878;
        public static final int load_more_spinner = 2131230884;
        public static final int load_more_view_text = 2131230885;
        public static final int match_header = 2131230890;
        public static final int overlay = 2131230909;
        public static final int realm_recycler_view = 2131230919;
        public static final int rrv_empty_content_container = 2131230927;
        public static final int rrv_recycler_view = 2131230928;
        public static final int rrv_swipe_refresh_layout = 2131230929;

        public static final int search_bar = 2131230943;
        public static final int staggered_grid = 2131230974;
        public static final int start = 2131230976;
        public static final int sticky = 2131230979;
        public static final int text = 2131230987;
    }

    public static final class layout {
        private layout() {
        }

        public static final int header_item = 2131427382;
        public static final int load_more_item_view = 2131427392;
        public static final int realm_recycler_view = 2131427410;

        public static final int realm_search_view = 2131427411;
    }

    public static final class string {
        private string() {
        }

        public static final int rsv_default_search_hint = 2131689689;
    }

    public static final class styleable {

        public static final int RealmRecyclerView_rrvEmptyLayoutId = 0;
        public static final int RealmRecyclerView_rrvGridLayoutSpanCount = 1;
        public static final int RealmRecyclerView_rrvHeaderColumnName = 2;
        public static final int RealmRecyclerView_rrvIsRefreshable = 3;
        public static final int RealmRecyclerView_rrvLayoutType = 4;
        public static final int[] RealmRecyclerView = { 0x7f030186, 0x7f030187, 0x7f030188, 0x7f030189,
                0x7f03018a };


        public static final int RealmSearchView_rsvClearDrawable = 0;
        public static final int RealmSearchView_rsvHint = 1;
        public static final int[] RealmSearchView = {0x7f03018b, 0x7f03018c};


        public static final int superslim_GridSLM_slm_grid_columnWidth = 0;
        public static final int superslim_GridSLM_slm_grid_numColumns = 1;
        public static final int[] superslim_GridSLM = { 0x7f0301a0, 0x7f0301a1 };


        public static final int superslim_LayoutManager_slm_headerDisplay = 0;
        public static final int superslim_LayoutManager_slm_isHeader = 1;
        public static final int superslim_LayoutManager_slm_section_firstPosition = 2;
        public static final int superslim_LayoutManager_slm_section_headerMarginEnd = 3;
        public static final int superslim_LayoutManager_slm_section_headerMarginStart = 4;
        public static final int superslim_LayoutManager_slm_section_sectionManager = 5;
        public static final int[] superslim_LayoutManager = { 0x7f0301a2, 0x7f0301a3,
                0x7f0301a4, 0x7f0301a5, 0x7f0301a6, 0x7f0301a7 };


        private styleable() {
        }
    }
}
