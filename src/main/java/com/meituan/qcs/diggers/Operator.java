package com.meituan.qcs.diggers;

/**
 * Carries out the commands of the diggers service.
 */
abstract class Operator {
    abstract void start();

    abstract void quit();

    abstract void upload(Command command);
}
