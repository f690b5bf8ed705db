/*
 * Turns a host name into a list of its IP address strings using the platform resolver. It returns
 * null when the name is null, empty or cannot be resolved.
 */
package com.meituan.qcs.toolkit.net;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public final class DnsResolver {
  public static ChangeQuickRedirect changeRedirect;

  @Nullable
  public static List<String> resolveHosts(String hostName) {
    Object[] objArr = {hostName};
    ChangeQuickRedirect changeQuickRedirect = changeRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "db62e375f803b28b3828b855235a0825", 4611686018427387904L)) {
      return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "db62e375f803b28b3828b855235a0825");
    } else if (TextUtils.isEmpty(hostName)) {
      return null;
    } else {
      // Only UnknownHostException is caught here. Other exceptions, such as SecurityException,
      // reach the caller, and DnsInterceptor discards them.
      try {
        List<String> hostList = new ArrayList<>();
        for (InetAddress address : InetAddress.getAllByName(hostName)) {
          String host = address.getHostAddress();
          if (!TextUtils.isEmpty(host)) {
            hostList.add(host);
          }
        }
        return hostList;
      } catch (UnknownHostException e) {
        return null;
      }
    }
  }
}
