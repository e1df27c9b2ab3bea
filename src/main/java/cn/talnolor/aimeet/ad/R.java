package cn.talnolor.aimeet.ad;

public final class R {
    private R() {

    }

    public static final class xml {
        public static int csj_file_paths = 2132082689;

        private xml() {

        }
    }
}
