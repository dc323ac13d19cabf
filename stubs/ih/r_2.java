// Stand-in for OkHttp's Protocol enum (obfuscated name), the values
// app.common.support.CompatUtils.parseProtocol returns.
package ih;

/**
 * Constants print as their names, not as OkHttp's protocol strings.
 */
public enum r_2 {
    HTTP_1_0, HTTP_1_1, H2_PRIOR_KNOWLEDGE, HTTP_2, SPDY_3, QUIC
}
