package br.com.lornelio.base.components.mathparser;

/**
 * Função definida pelo usuário: o método {@code methodName} chamado em {@code callingInstance}.
 * Se {@code callingInstance} for uma {@link Class}, o método é estático.
 */
public class MathFunctionWrapper {

	private final Object callingInstance;
	private final String methodName;

	public MathFunctionWrapper(Object callingInstance, String methodName) {
		this.callingInstance = callingInstance;
		this.methodName = methodName;
	}

	public Object getCallingInstance() {
		return callingInstance;
	}

	public String getMethodName() {
		return methodName;
	}
}
