package dianping.com.nvlinker;

/**
 * Stand-in for TODO.
 */
public class NVLinker {
}
