/*
 * Fixed set of languages, each pairing an integer order with a short text code.
 */
package app.listeners;

public enum Language{

                /**
                 * The order values are not consecutive, and IW carries the code "he".
                 */
                EN(0, "en"), RU(1, "ru"), IT(25, "it"), DE(41, "de"), FA(43, "fa"), IW(88, "he");
public final String code;
    public final int order;

   Language(int order,String code) {
        this.code = code;

           this.order = order;
    }
}
