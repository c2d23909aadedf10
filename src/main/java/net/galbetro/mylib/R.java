package net.galbetro.mylib;

public final class R {
	private R() {
	}

	public static final class drawable {
		private drawable() {
		}

		public static int icon = 2131165361;
		public static int loading = 2131165505;
		public static int logo_l0 = 2131165506;
		public static int logo_p0 = 2131165507;

	}

	public static final class string {
		private string() {
		}

		public static int mylib_no = 2131624594;
		public static int mylib_yes = 2131624595;

	}

}
