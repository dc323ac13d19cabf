// Stand-in for the library result object that di.SwitchingProvider (a Dagger-built provider) hands out (type only).
package core;

public class Result {
}
