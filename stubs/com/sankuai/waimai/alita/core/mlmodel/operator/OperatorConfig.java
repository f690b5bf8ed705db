package com.sankuai.waimai.alita.core.mlmodel.operator;

import java.util.List;

/**
 * Stand-in for the Alita model runtime's op description: the op's name and its params.
 */
public class OperatorConfig {
    public String opName;
    public List<Object> opParams;

    public OperatorConfig() {
    }

    public OperatorConfig(String opName, List<Object> opParams) {
        this.opName = opName;
        this.opParams = opParams;
    }
}
