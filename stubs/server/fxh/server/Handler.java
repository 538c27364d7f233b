// Part of the stand-in for the app's backend (not served): one route's work; the returned object becomes "data".
package fxh.server;

public interface Handler {
    Object handle(Req req) throws Exception;
}
