// Part of the stand-in for the app's backend (not served): a business failure, sent as {"code":code,"msg":msg}.
package fxh.server;

public class ApiError extends RuntimeException {
    public final String code;

    public ApiError(String code, String msg) {
        super(msg);
        this.code = code;
    }
}
