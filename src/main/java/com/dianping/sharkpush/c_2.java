package com.dianping.sharkpush;

public class c_2 {
}
