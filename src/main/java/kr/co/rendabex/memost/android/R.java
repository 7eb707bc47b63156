package kr.co.rendabex.memost.android;

public final class R
{
    private R() {}
    
    //////////////////
    ///// color //////
    //////////////////    
    static public final class color
    {        
        private color() {}
        
        static public int ic_launcher_background = 0x7f060036;
    }    

    //////////////////
    ///// xml /////
    //////////////////
    static public final class xml
    {
        private xml() {}
        
        static public int file_paths = 0x7f110000;
    }
    
    //////////////////
    ///// drawable /////
    //////////////////
    static public final class drawable
    {
    	private drawable() {}

    	static public int ic_stat_recording = 0x7f080066;
    }

    //////////////////
    ///// mipmap /////
    //////////////////
    static public final class mipmap
    {
        private mipmap() {}

        static public int ic_launcher = 0x7f0d0000;
        static public int ic_launcher_foreground = 0x7f0d0001;
        static public int ic_launcher_round = 0x7f0d0002;
    }
    
    //////////////////
    ///// style /////
    //////////////////
    static public final class style
    {        
        private style() {}
        
        static public int Theme_Memost = 0x7f0f010f;
    }
}
