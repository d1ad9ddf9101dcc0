/*
 * Skill data with no overrides, so all behaviour comes from EffectData, including a createEffect
 * that returns null.
 */
package org.evdevel.cqzgz.effects;

public class JN07 extends EffectData {
}
