/*
 * A provider whose zzb builds a new object on every call, chosen by type. Type 0 gives a
 * ContextService, type 1 an AsyncTaskSource, type 2 a ContextTaskSource, and any other value a
 * ServiceTaskSource. The source must be of the type the chosen branch casts to, or zzb throws
 * ClassCastException.
 */
package app.dispatch3;

import billing.async.AsyncTaskSource;
import billing.async.ContextTaskSource;
import billing.async.ServiceTaskSource;

import com.google.android.gms.internal.ads.zzchd;
import com.google.android.gms.internal.ads.zzdsr;
import com.google.android.gms.internal.ads.zzdyc;
import com.google.android.gms.internal.ads.zzfgc;
import com.google.android.gms.internal.ads.zzhpx;
import com.google.android.gms.internal.ads.zzhqg;

public final class ServiceFactory implements zzhpx {
  public final zzhqg source;
  public final int type;

  public ServiceFactory(zzhqg source, int type) {
    this.type = type;
    this.source = source;
  }

  @Override
  public final Object zzb() {
    // Types 0 and 2 cast the source to zzchd and type 1 to zzdyc; the default branch casts the
    // object the source returns to zzdsr.
    switch (type) {
      case 0:
        return new ContextService(((zzchd) source).zza());
      case 1:
        return new AsyncTaskSource(zzfgc.zzc(), ((zzdyc) source).zzb());
      case 2:
        return new ContextTaskSource(((zzchd) source).zza());
      default:
        zzdsr zzdsr = (zzdsr) source.zzb();
        return new ServiceTaskSource(zzdsr);
    }
  }
}
