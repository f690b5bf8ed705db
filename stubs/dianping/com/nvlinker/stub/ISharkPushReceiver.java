package dianping.com.nvlinker.stub;

/**
 * Stand-in for NVLinker's shark push receiver: the same receiver as the shark push client's
 * {@link com.dianping.sharkpush.d.a}, under the name that NVLinker's callers use.
 */
public interface ISharkPushReceiver extends com.dianping.sharkpush.d.a {
}
