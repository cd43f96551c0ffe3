/*
 * Stand-in for the crash reporter's native library libBuglly.so, which MainActivity loads with
 * System.loadLibrary("Buglly"). It reports nothing; it only lets the library load on this machine.
 */
int buglly_stub_loaded(void) {
    return 1;
}
