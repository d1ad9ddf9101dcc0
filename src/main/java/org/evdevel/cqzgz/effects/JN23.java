/*
 * Declares no members, so it behaves exactly as EffectData does.
 */
package org.evdevel.cqzgz.effects;

public class JN23 extends EffectData{
	
}
