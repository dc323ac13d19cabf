// Stand-in for the library configuration object that di.SwitchingProvider (a Dagger-built provider) hands out (type only).
package core;

public class Config {
}
