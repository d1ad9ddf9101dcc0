/* Stand-in for the billing SDK's native library megjb, which cannot be had: App.onCreate only loads it. */
