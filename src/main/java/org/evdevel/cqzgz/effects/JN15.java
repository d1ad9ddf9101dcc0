package org.evdevel.cqzgz.effects;

/**
 * 沿用 EffectData 的默认实现
 */
public class JN15 extends EffectData {
}
