package com.sylebex.yuedong.Model;

/**
 * A team found by name; the same fields as a recommended team.
 */
public class SousouAddInfo extends SouSouInfo {
}
