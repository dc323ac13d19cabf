// Stand-in for Google Play services' Api.ApiOptions under the short name the sign-in code reads
// from a client (r6.a_2.e); GoogleSignInOptions is one.
package v6;

public interface b_2 {
}
