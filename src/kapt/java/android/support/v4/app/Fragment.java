package android.support.v4.app;

/** Seen by kapt only: arouter-compiler 1.5.2 looks this type up unconditionally. Never compiled into the SDK. */
public class Fragment {
}
