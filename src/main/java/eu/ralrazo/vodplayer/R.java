package eu.ralrazo.vodplayer;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
        public static final int screen=0x7f020001;
    }
    public static final class id {
        public static final int changequality=0x7f080001;
        public static final int menu_settings=0x7f080002;
        public static final int subtitles=0x7f080000;
    }
    public static final class layout {
        public static final int activity_vodplug_in=0x7f030000;
        public static final int custom_media_controller=0x7f030001;
    }
    public static final class menu {
        public static final int activity_vodplug_in=0x7f070000;
    }
    public static final class string {
        public static final int activity_name=0x7f050000;
        public static final int app_name=0x7f050001;
        public static final int description=0x7f050002;
        public static final int hello_world=0x7f050003;
        public static final int launcher_name=0x7f050004;
        public static final int menu_settings=0x7f050005;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
    public static final class xml {
        public static final int config=0x7f040000;
    }
}
