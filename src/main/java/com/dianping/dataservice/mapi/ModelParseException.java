package com.dianping.dataservice.mapi;

/**
 * A response result that could not be decoded into the request's model.
 */
public class ModelParseException extends Exception {

    public ModelParseException(String message) {
        super(message);
    }
}
